package oracle.adf.share.security.search;

/**
 * Ordering relation between an object instance and a search filter value.
 */
public enum Comparator {
    
    /**
       * Specifies the object instance must equal the value.
       */
      EQUAL_TO,

      /**
       * Specifies the object instance must be less than the value.
       */
      LESS_THAN,

      /**
       * Specifies the object instance must be greater than the value.
       */
      GREATER_THAN,

      /**
       * Specifies the object instance must be less than or equal to the value.
       */
      LESS_THAN_OR_EQUAL_TO,

      /**
       * Specifies the object instance must be greater than or equal to the value.
       */
      GREATER_THAN_OR_EQUAL_TO;
}
