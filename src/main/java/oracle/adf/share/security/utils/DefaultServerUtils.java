package oracle.adf.share.security.utils;

/**
 * The server utilities of a server with no helpers of its own.
 */
public class DefaultServerUtils implements ServerUtils
{
}
