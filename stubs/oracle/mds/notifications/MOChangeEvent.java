package oracle.mds.notifications;

import oracle.mds.change.ChangeType;

/**
 * Stand-in for the metadata store's MOChangeEvent (the product can't be had here): which
 * document a flush changed, and how.
 */
public class MOChangeEvent
{
  private final MOChange _change;

  MOChangeEvent(String name, ChangeType type)
  {
    _change = new MOChange(name, type);
  }

  public MOChange getMOChange()
  {
    return _change;
  }

  public static class MOChange
  {
    private final String _name;
    private final ChangeType _type;

    MOChange(String name, ChangeType type)
    {
      _name = name;
      _type = type;
    }

    public String getName()
    {
      return _name;
    }

    public ChangeType getChangeType()
    {
      return _type;
    }
  }
}
