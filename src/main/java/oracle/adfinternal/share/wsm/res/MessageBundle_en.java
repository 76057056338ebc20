package oracle.adfinternal.share.wsm.res;

/**
 * Resource bundle translated in English.
 */
public class MessageBundle_en extends MessageBundle
{
   /**
    * Creates a new instance of MessageBundle_en
    */
   public MessageBundle_en()
   {
      // Adds no entries of its own, so English lookups get the inherited entries unchanged.
      super();
   }
}
