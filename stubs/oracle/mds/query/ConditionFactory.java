package oracle.mds.query;

/**
 * Stand-in for the metadata store's ConditionFactory (the product can't be had here).
 */
public class ConditionFactory
{
  /**
   * A condition on the document names, or null when there are none.
   */
  public static NameCondition createNameCondition(String[] names)
  {
    return names == null || names.length == 0 ? null : new NameCondition(names);
  }
}
