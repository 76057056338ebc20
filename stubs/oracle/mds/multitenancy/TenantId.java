package oracle.mds.multitenancy;

/**
 * Stand-in for the metadata store's TenantId (the product can't be had here): the tenant an
 * instance serves; GLOBAL serves all.
 */
public final class TenantId
{
  public static final TenantId GLOBAL = new TenantId(0);

  private final long _id;

  private TenantId(long id)
  {
    _id = id;
  }

  public static TenantId create(long id)
  {
    return id == 0 ? GLOBAL : new TenantId(id);
  }

  public long getId()
  {
    return _id;
  }
}
