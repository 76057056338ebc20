package oracle.adf.share.security.search;

/**
 * How an attribute value in a search filter is matched against an object instance.
 */
public enum MatcherType {
    
     /**
       * Specifies that the instance is a non-specific value.
       */
      ANY,
      /**
       * Specifies the type of attribute match where the instance must equal the value.
       */
      EXACT,
      /**
       * Specifies the type of attribute match where the instance must begin with the value.
       */
      BEGINS_WITH,
      /**
       * Specifies the type of attribute match where the instance must contain the value.
       */
      CONTAINED_IN,
      /**
       * Specifies the type of attribute match where the instance must end with the value.
       */
      ENDS_WITH;


  
}
