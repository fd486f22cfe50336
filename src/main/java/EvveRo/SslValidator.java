package EvveRo;

/** How the server certificate of a TLS connection is trusted. */
public interface SslValidator
{
}
