package oracle.igf.ids;

/**
 * Stand-in for the identity directory's ReadOptions (part of a sign-in service that can't be had here);
 * the stand-in has no options of this kind.
 */
public class ReadOptions
{
}
