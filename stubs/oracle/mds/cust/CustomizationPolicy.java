package oracle.mds.cust;

/**
 * Stand-in for the metadata store's CustomizationPolicy (the product can't be had here); the
 * project only hands it on.
 */
public class CustomizationPolicy
{
}
