package oracle.adf.share.security.utils;

/**
 * Security helpers that depend on the application server.
 */
public interface ServerUtils
{
}
