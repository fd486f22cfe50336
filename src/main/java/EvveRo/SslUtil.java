/*
 * Static helpers that push SSL and configuration settings into a family of numbered component
 * types and build certificate validators. The component helpers take an untyped Object and
 * dispatch with instanceof chains: getConfigValue accepts 103 component types, while
 * setServerCertFile and setServerCert accept the same 35-type subset, and any other object, null
 * included, gets a plain Exception. applyServerCertificate strings these calls together and logs
 * failures instead of throwing them. The validator builders read a platform-validator flag and,
 * when it is on, load an optional KeyStore in loadTrustValidator and wrap it with an accept-any
 * flag taken from a "*" certificate setting.
 */
package EvveRo;

public class SslUtil {

    /**
     * Logs a failed platform validator setup as two level-1 entries under the SSL tag, first a
     * fixed message and then the exception itself. A null log makes the call do nothing, so
     * buildTrustValidatorFromConfig can pass its log without checking it.
     */
    public static void reportPlatformSslError(ConnectionLog log, Exception e) {
        if (log != null) {
            log.log(1, LogTags.SSL, "Failed to initialize platform SSL validator.");
            log.log(1, LogTags.SSL, e);
        }
    }

    /**
     * Reads a setting by casting to the first supported type the object is an instance of and
     * calling that type's own getConfigValue with the setting text unchanged. The result, null
     * included, is returned as the component gives it, and exceptions from the component pass
     * straight through. The text is not limited to a bare name: applyServerCertificate passes a
     * name=value string here and ignores the result, so this method also carries assignments to
     * the component.
     */
    public static String getConfigValue(Object component, String setting)
        throws Exception {
        // Branches are tested in order and the first instanceof match wins, so an object that is
        // an instance of more than one listed type is handled by the earliest one; a new type
        // needs its own branch before the final throw.
        if (component instanceof ConfigComponent01) {
            return ((ConfigComponent01) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent02) {
            return ((ConfigComponent02) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent03) {
            return ((ConfigComponent03) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent04) {
            return ((ConfigComponent04) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent05) {
            return ((ConfigComponent05) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent06) {
            return ((ConfigComponent06) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent07) {
            return ((ConfigComponent07) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent08) {
            return ((ConfigComponent08) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent09) {
            return ((ConfigComponent09) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent10) {
            return ((ConfigComponent10) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent11) {
            return ((ConfigComponent11) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent12) {
            return ((ConfigComponent12) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent13) {
            return ((ConfigComponent13) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent14) {
            return ((ConfigComponent14) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent15) {
            return ((ConfigComponent15) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent16) {
            return ((ConfigComponent16) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent17) {
            return ((ConfigComponent17) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent18) {
            return ((ConfigComponent18) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent19) {
            return ((ConfigComponent19) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent20) {
            return ((ConfigComponent20) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent21) {
            return ((ConfigComponent21) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent22) {
            return ((ConfigComponent22) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent23) {
            return ((ConfigComponent23) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent24) {
            return ((ConfigComponent24) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent25) {
            return ((ConfigComponent25) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent26) {
            return ((ConfigComponent26) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent27) {
            return ((ConfigComponent27) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent28) {
            return ((ConfigComponent28) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent29) {
            return ((ConfigComponent29) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent30) {
            return ((ConfigComponent30) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent31) {
            return ((ConfigComponent31) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent32) {
            return ((ConfigComponent32) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent33) {
            return ((ConfigComponent33) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent34) {
            return ((ConfigComponent34) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent35) {
            return ((ConfigComponent35) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent36) {
            return ((ConfigComponent36) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent37) {
            return ((ConfigComponent37) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent38) {
            return ((ConfigComponent38) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent39) {
            return ((ConfigComponent39) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent40) {
            return ((ConfigComponent40) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent41) {
            return ((ConfigComponent41) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent42) {
            return ((ConfigComponent42) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent43) {
            return ((ConfigComponent43) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent44) {
            return ((ConfigComponent44) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent45) {
            return ((ConfigComponent45) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent46) {
            return ((ConfigComponent46) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent47) {
            return ((ConfigComponent47) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent48) {
            return ((ConfigComponent48) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent49) {
            return ((ConfigComponent49) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent50) {
            return ((ConfigComponent50) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent51) {
            return ((ConfigComponent51) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent52) {
            return ((ConfigComponent52) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent53) {
            return ((ConfigComponent53) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent54) {
            return ((ConfigComponent54) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent55) {
            return ((ConfigComponent55) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent56) {
            return ((ConfigComponent56) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent57) {
            return ((ConfigComponent57) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent58) {
            return ((ConfigComponent58) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent59) {
            return ((ConfigComponent59) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent60) {
            return ((ConfigComponent60) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent61) {
            return ((ConfigComponent61) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent62) {
            return ((ConfigComponent62) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent63) {
            return ((ConfigComponent63) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent64) {
            return ((ConfigComponent64) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent65) {
            return ((ConfigComponent65) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent66) {
            return ((ConfigComponent66) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent67) {
            return ((ConfigComponent67) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent68) {
            return ((ConfigComponent68) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent69) {
            return ((ConfigComponent69) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent70) {
            return ((ConfigComponent70) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent71) {
            return ((ConfigComponent71) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent72) {
            return ((ConfigComponent72) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent73) {
            return ((ConfigComponent73) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent74) {
            return ((ConfigComponent74) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent75) {
            return ((ConfigComponent75) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent76) {
            return ((ConfigComponent76) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent77) {
            return ((ConfigComponent77) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent78) {
            return ((ConfigComponent78) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent79) {
            return ((ConfigComponent79) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent80) {
            return ((ConfigComponent80) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent81) {
            return ((ConfigComponent81) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent82) {
            return ((ConfigComponent82) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent83) {
            return ((ConfigComponent83) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent84) {
            return ((ConfigComponent84) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent85) {
            return ((ConfigComponent85) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent86) {
            return ((ConfigComponent86) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent87) {
            return ((ConfigComponent87) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent88) {
            return ((ConfigComponent88) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent89) {
            return ((ConfigComponent89) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent90) {
            return ((ConfigComponent90) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent91) {
            return ((ConfigComponent91) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent92) {
            return ((ConfigComponent92) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent93) {
            return ((ConfigComponent93) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent94) {
            return ((ConfigComponent94) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent95) {
            return ((ConfigComponent95) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent96) {
            return ((ConfigComponent96) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent97) {
            return ((ConfigComponent97) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent98) {
            return ((ConfigComponent98) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent99) {
            return ((ConfigComponent99) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent100) {
            return ((ConfigComponent100) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent101) {
            return ((ConfigComponent101) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent102) {
            return ((ConfigComponent102) component).getConfigValue(setting);
        } else if (component instanceof ConfigComponent103) {
            return ((ConfigComponent103) component).getConfigValue(setting);
        }

        // Reached when no branch matched, which includes a null component because instanceof is
        // false for null. String concatenation uses the object's toString, so for null the message
        // reads Object null is not a configurable component. getTrustedAuthType and
        // applyServerCertificate catch this and do not rethrow it.
        throw new Exception("Object " + component + " is not a configurable component");
    }

    /**
     * Hands a certificate file path, unchanged, to the component's own setServerCertFile. Only 35
     * of the types that getConfigValue accepts are handled here, so a component can answer
     * getConfigValue yet be rejected here; for example an object that is a ConfigComponent09 and
     * none of the 35 listed types reaches the final else and throws. The type list and branch
     * order match setServerCert exactly, so a component accepted by one of the two setters is
     * accepted by the other.
     */
    public static void setServerCertFile(Object component, String certFile) throws Exception {
        if (component instanceof ConfigComponent01) {
            ((ConfigComponent01) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent02) {
            ((ConfigComponent02) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent03) {
            ((ConfigComponent03) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent04) {
            ((ConfigComponent04) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent05) {
            ((ConfigComponent05) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent06) {
            ((ConfigComponent06) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent07) {
            ((ConfigComponent07) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent08) {
            ((ConfigComponent08) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent10) {
            ((ConfigComponent10) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent11) {
            ((ConfigComponent11) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent12) {
            ((ConfigComponent12) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent13) {
            ((ConfigComponent13) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent14) {
            ((ConfigComponent14) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent15) {
            ((ConfigComponent15) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent17) {
            ((ConfigComponent17) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent18) {
            ((ConfigComponent18) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent21) {
            ((ConfigComponent21) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent25) {
            ((ConfigComponent25) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent35) {
            ((ConfigComponent35) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent36) {
            ((ConfigComponent36) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent49) {
            ((ConfigComponent49) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent51) {
            ((ConfigComponent51) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent54) {
            ((ConfigComponent54) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent60) {
            ((ConfigComponent60) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent62) {
            ((ConfigComponent62) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent63) {
            ((ConfigComponent63) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent70) {
            ((ConfigComponent70) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent71) {
            ((ConfigComponent71) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent73) {
            ((ConfigComponent73) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent75) {
            ((ConfigComponent75) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent77) {
            ((ConfigComponent77) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent82) {
            ((ConfigComponent82) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent83) {
            ((ConfigComponent83) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent92) {
            ((ConfigComponent92) component).setServerCertFile(certFile);
        } else if (component instanceof ConfigComponent100) {
            ((ConfigComponent100) component).setServerCertFile(certFile);
        } else {
            // applyServerCertificate catches this, logs it at level 4 under SSLServerCert File,
            // and then tries setServerCert, which rejects the same types.
            throw new Exception("Object " + component + " is not an SSL-enabled component");
        }
    }

    /**
     * Forwards a certificate store description to the component's setServerCert, passing all four
     * values unchanged and unchecked. The accepted types are the same 35 as setServerCertFile, in
     * the same order. The caller shown, applyServerCertificate, passes store type 9, the encoded
     * certificate text as the store, an empty password and "*" as the subject.
     */
    public static void setServerCert(Object component, int storeType, String store, String storePassword, String subject) throws Exception {
        if (component instanceof ConfigComponent01) {
            ((ConfigComponent01) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent02) {
            ((ConfigComponent02) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent03) {
            ((ConfigComponent03) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent04) {
            ((ConfigComponent04) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent05) {
            ((ConfigComponent05) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent06) {
            ((ConfigComponent06) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent07) {
            ((ConfigComponent07) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent08) {
            ((ConfigComponent08) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent10) {
            ((ConfigComponent10) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent11) {
            ((ConfigComponent11) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent12) {
            ((ConfigComponent12) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent13) {
            ((ConfigComponent13) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent14) {
            ((ConfigComponent14) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent15) {
            ((ConfigComponent15) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent17) {
            ((ConfigComponent17) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent18) {
            ((ConfigComponent18) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent21) {
            ((ConfigComponent21) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent25) {
            ((ConfigComponent25) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent35) {
            ((ConfigComponent35) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent36) {
            ((ConfigComponent36) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent49) {
            ((ConfigComponent49) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent51) {
            ((ConfigComponent51) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent54) {
            ((ConfigComponent54) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent60) {
            ((ConfigComponent60) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent62) {
            ((ConfigComponent62) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent63) {
            ((ConfigComponent63) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent70) {
            ((ConfigComponent70) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent71) {
            ((ConfigComponent71) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent73) {
            ((ConfigComponent73) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent75) {
            ((ConfigComponent75) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent77) {
            ((ConfigComponent77) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent82) {
            ((ConfigComponent82) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent83) {
            ((ConfigComponent83) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent92) {
            ((ConfigComponent92) component).setServerCert(storeType, store, storePassword, subject);
        } else if (component instanceof ConfigComponent100) {
            ((ConfigComponent100) component).setServerCert(storeType, store, storePassword, subject);
        } else {
            // Any object outside the 35 types, null included, ends here, and nothing has been set
            // on it because no branch ran.
            throw new Exception("Object " + component + " is not an SSL-enabled component");
        }
    }

    /**
     * Reads the CheckTrustedAuthType setting through getConfigValue and turns every exception,
     * whether from an unsupported or null component or from the component itself, into an empty
     * string. A caller therefore cannot tell a failure from a component that returned an empty
     * value, while a null returned by the component is passed through rather than replaced.
     */
    public static String getTrustedAuthType(Object component) {
        try {
            return getConfigValue(component, "CheckTrustedAuthType");
        } catch (Exception e) {
            return "";
        }
    }

    public static void applyServerCertificate(Object component, String value,
                                              ConnectionLog log) {
        // Null or empty input leaves the component untouched, skipping even the CA certificate
        // step below.
        if (StringUtils.isNullOrEmpty(value)) return;
        // A value of "*" skips both setter attempts but still reaches the CA certificate step
        // after this block, so "*" reaches the component only in encoded form through
        // SSLServerCACerts.
        if (!StringUtils.equalsIgnoreCase("*", value)) {
            // Becomes true only when setServerCertFile returns normally; a value that isFilePath
            // rejects or a setter that throws leaves it false and triggers the encoded attempt.
            boolean applied = false;
            if (StringUtils.isFilePath(value)) {
                try {
                    SslUtil.setServerCertFile(component, value);
                    applied = true;
                } catch (Exception e) {
                    // The failure is logged, not thrown, and applied stays false so the encoded
                    // attempt below still runs.
                    if (log != null)
                        log.log(4, LogTags.SSL,
                                "SSLServerCert File: {0}",
                                StringUtils.exceptionMessage(e));
                }
            }

            // Example: for a file path given to a component outside the 35 SSL types,
            // setServerCertFile throws and is logged as SSLServerCert File, then setServerCert
            // throws for the same reason and is logged as SSLServerCert Encoded, and the method
            // still goes on to the CA certificate step. For a value that is not a file path, this
            // is the only setter attempted.
            if (!applied) {
                try {
                    // The value is encoded before it is used as the store, with an empty password
                    // and "*" as the subject.
                    SslUtil.setServerCert(component, 9,
                            StringUtils.encodeValue(value, false), "", "*");
                } catch (Exception e) {
                    // Logged at level 4 like the file attempt; neither failure stops the CA
                    // certificate step.
                    if (log != null)
                        log.log(4, LogTags.SSL,
                                "SSLServerCert Encoded: {0}", StringUtils.exceptionMessage(e));
                }
            }
        }

        // Runs for every non-empty value, including "*" and values whose certificate setter
        // already succeeded. The setting is applied by passing the text SSLServerCACerts= followed
        // by the encoded value to getConfigValue and discarding what it returns, so for a
        // component outside the 103 types the failure is only logged. This step encodes the value
        // on its own, apart from any encoding done in the block above.
        try {
            String encodedCert = StringUtils.encodeValue(value, false);
            SslUtil.getConfigValue(component, "SSLServerCACerts=" + encodedCert);
        } catch (Exception e) {
            // Logged at level 4 like the other two steps, so failures in the three component calls
            // never reach the caller.
            if (log != null)
                log.log(4, LogTags.SSL,
                        "SSLServerCACert: {0}", StringUtils.exceptionMessage(e));
        }
    }

    /**
     * Builds a validator from a ResultContext. UsePlatformSSLValidator is parsed with false as the
     * default given to toBoolean, and when the result is false the shared
     * DefaultSslValidator.INSTANCE is returned without reading any trust store setting. When it is
     * true, only SSLCert decides acceptAny, and any exception from loading the trust store
     * propagates to the caller, unlike buildTrustValidatorFromConfig, which logs it and returns a
     * rejecting validator.
     */
    public static SslValidator buildTrustValidator(
            ResultContext context) throws Exception {
        if (!StringUtils.toBoolean(context.get("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        // Calling equals on the literal keeps a null SSLCert from throwing; acceptAny is true only
        // for the exact one-character "*", so a value with surrounding spaces gives false.
        boolean acceptAny = "*".equals(context.get("SSLCert"));
        return loadTrustValidator(context.get("JavaTrustStorePath"),
                context.get("JavaTrustStoreType"),
                context.get("JavaTrustStoreProvider"),
                context.get("JavaTrustStorePassword"),
                acceptAny);
    }

    /**
     * Makes the same decision as buildTrustValidator but reads a ConnectionConfig and never throws
     * from the trust store load: a failure there is reported through reportPlatformSslError and
     * answered with RejectingSslValidator.INSTANCE. The certificate setting that decides acceptAny
     * is SSLServerCert, with SSLCert read only when SSLServerCert is null or empty.
     */
    public static SslValidator buildTrustValidatorFromConfig(
            ConnectionConfig config) {
        // reportPlatformSslError skips a null log, so this value needs no check before use.
        ConnectionLog log = config.getLog();
        if (!StringUtils.toBoolean(config.getSetting("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        String certSetting = config.getSetting("SSLServerCert");
        // Example: SSLServerCert empty and SSLCert "*" gives acceptAny true; SSLServerCert set to
        // a file path and SSLCert "*" gives false, because the fallback is read only when
        // SSLServerCert is null or empty.
        if (StringUtils.isNullOrEmpty(certSetting)) {
            certSetting = config.getSetting("SSLCert");
        }

        boolean acceptAny = "*".equals(certSetting);
        // The four trust store settings are passed on unchecked; loadTrustValidator decides
        // whether a store is loaded at all.
        String trustStorePath = config.getSetting("JavaTrustStorePath");
        String trustStoreType = config.getSetting("JavaTrustStoreType");
        String trustStoreProvider = config.getSetting("JavaTrustStoreProvider");
        String trustStorePassword = config.getSetting("JavaTrustStorePassword");
        try {
            return loadTrustValidator(trustStorePath, trustStoreType,
                    trustStoreProvider, trustStorePassword,
                    acceptAny);
        } catch (Exception e) {
            reportPlatformSslError(log, e);
            // A failed load does not fall back to DefaultSslValidator; the caller gets the
            // rejecting validator instead, after the error has been logged at level 1.
            return RejectingSslValidator.INSTANCE;
        }
    }

    /**
     * Builds a PlatformSslValidator around an optional KeyStore. A store is created and loaded
     * only when both the path and the type are non-empty; otherwise trustStore stays null and is
     * handed to the validator as is. Exceptions from KeyStore.getInstance, opening the file or
     * loading it all propagate: an unsupported type raises KeyStoreException, a missing file
     * FileNotFoundException, and a wrong password or file format typically an IOException from
     * load.
     */
    public static SslValidator loadTrustValidator(String trustStorePath,
                                                   String trustStoreType,
                                                   String trustStoreProvider,
                                                   String trustStorePassword,
                                                   boolean acceptAny)
            throws Exception {
        java.security.KeyStore trustStore = null;
        // Example: a path with an empty type, or a type with an empty path, skips this block, so
        // no file is opened and the provider and password are ignored.
        if (!StringUtils.isNullOrEmpty(trustStorePath) && !StringUtils.isNullOrEmpty(trustStoreType)) {
            // An empty provider lets the JDK choose the first installed provider that supports the
            // type; a named provider must be registered or getInstance throws
            // NoSuchProviderException.
            if (StringUtils.isNullOrEmpty(trustStoreProvider)) {
                trustStore = java.security.KeyStore.getInstance(trustStoreType);
            } else {
                trustStore = java.security.KeyStore.getInstance(trustStoreType, trustStoreProvider);
            }

            // An empty password becomes a null char array, so load is called with no password
            // rather than with an empty one.
            char[] passwordChars = StringUtils.isNullOrEmpty(trustStorePassword)
                    ? null : trustStorePassword.toCharArray();
            java.io.FileInputStream input = new java.io.FileInputStream(trustStorePath);
            // The finally block closes the file whether load succeeds or throws, and the close
            // happens before any load exception leaves the method.
            try {
                trustStore.load(input, passwordChars);
            } finally {
                input.close();
            }
        }
        // acceptAny is passed on whether or not a store was loaded, so "*" reaches the validator
        // even when trustStore is null.
        return new PlatformSslValidator(trustStore, acceptAny);
    }
}
