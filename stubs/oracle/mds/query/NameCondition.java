package oracle.mds.query;

import java.util.Arrays;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/**
 * Stand-in for the metadata store's NameCondition (the product can't be had here): document
 * names to match, where % stands for any run of characters.
 */
public class NameCondition
{
  private final Pattern[] _patterns;

  NameCondition(String[] names)
  {
    _patterns = new Pattern[names.length];
    for (int i = 0; i < names.length; i++)
      _patterns[i] = Pattern.compile(Arrays.stream(names[i].split("%", -1)).map(Pattern::quote)
                                       .collect(Collectors.joining(".*")));
  }

  boolean matches(String name)
  {
    for (Pattern p : _patterns)
      if (p.matcher(name).matches())
        return true;
    return false;
  }
}
