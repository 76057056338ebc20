package oracle.mds.cust;

import java.util.Arrays;

/**
 * Stand-in for the metadata store's CustClassList (the product can't be had here): the
 * customization layers that apply, base first.
 */
public class CustClassList
{
  private final CustomizationClass[] _classes;

  public CustClassList(CustomizationClass[] classes)
  {
    _classes = classes == null ? new CustomizationClass[0] : classes.clone();
  }

  public CustomizationClass[] getCustomizationClasses()
  {
    return _classes.clone();
  }

  @Override
  public boolean equals(Object o)
  {
    return o instanceof CustClassList && Arrays.equals(_classes, ((CustClassList)o)._classes);
  }

  @Override
  public int hashCode()
  {
    return Arrays.hashCode(_classes);
  }
}
