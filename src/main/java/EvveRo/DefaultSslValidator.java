package EvveRo;

/** The component's own trust settings decide (see SslUtil.applyServerCertificate). */
public enum DefaultSslValidator implements SslValidator
{
    INSTANCE
}
