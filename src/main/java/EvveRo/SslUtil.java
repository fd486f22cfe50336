package EvveRo;

public class SslUtil {

    public static void reportPlatformSslError(ConnectionLog log, Exception e) {
        if (log != null) {
            log.log(1, LogTags.SSL, "Failed to initialize platform SSL validator.");
            log.log(1, LogTags.SSL, e);
        }
    }

    public static String getConfigValue(Object driver, String name)
        throws Exception {
        if (driver instanceof ConfigComponent01) {
            return ((ConfigComponent01) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent02) {
            return ((ConfigComponent02) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent03) {
            return ((ConfigComponent03) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent04) {
            return ((ConfigComponent04) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent05) {
            return ((ConfigComponent05) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent06) {
            return ((ConfigComponent06) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent07) {
            return ((ConfigComponent07) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent08) {
            return ((ConfigComponent08) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent09) {
            return ((ConfigComponent09) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent10) {
            return ((ConfigComponent10) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent11) {
            return ((ConfigComponent11) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent12) {
            return ((ConfigComponent12) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent13) {
            return ((ConfigComponent13) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent14) {
            return ((ConfigComponent14) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent15) {
            return ((ConfigComponent15) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent16) {
            return ((ConfigComponent16) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent17) {
            return ((ConfigComponent17) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent18) {
            return ((ConfigComponent18) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent19) {
            return ((ConfigComponent19) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent20) {
            return ((ConfigComponent20) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent21) {
            return ((ConfigComponent21) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent22) {
            return ((ConfigComponent22) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent23) {
            return ((ConfigComponent23) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent24) {
            return ((ConfigComponent24) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent25) {
            return ((ConfigComponent25) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent26) {
            return ((ConfigComponent26) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent27) {
            return ((ConfigComponent27) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent28) {
            return ((ConfigComponent28) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent29) {
            return ((ConfigComponent29) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent30) {
            return ((ConfigComponent30) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent31) {
            return ((ConfigComponent31) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent32) {
            return ((ConfigComponent32) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent33) {
            return ((ConfigComponent33) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent34) {
            return ((ConfigComponent34) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent35) {
            return ((ConfigComponent35) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent36) {
            return ((ConfigComponent36) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent37) {
            return ((ConfigComponent37) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent38) {
            return ((ConfigComponent38) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent39) {
            return ((ConfigComponent39) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent40) {
            return ((ConfigComponent40) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent41) {
            return ((ConfigComponent41) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent42) {
            return ((ConfigComponent42) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent43) {
            return ((ConfigComponent43) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent44) {
            return ((ConfigComponent44) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent45) {
            return ((ConfigComponent45) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent46) {
            return ((ConfigComponent46) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent47) {
            return ((ConfigComponent47) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent48) {
            return ((ConfigComponent48) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent49) {
            return ((ConfigComponent49) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent50) {
            return ((ConfigComponent50) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent51) {
            return ((ConfigComponent51) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent52) {
            return ((ConfigComponent52) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent53) {
            return ((ConfigComponent53) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent54) {
            return ((ConfigComponent54) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent55) {
            return ((ConfigComponent55) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent56) {
            return ((ConfigComponent56) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent57) {
            return ((ConfigComponent57) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent58) {
            return ((ConfigComponent58) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent59) {
            return ((ConfigComponent59) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent60) {
            return ((ConfigComponent60) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent61) {
            return ((ConfigComponent61) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent62) {
            return ((ConfigComponent62) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent63) {
            return ((ConfigComponent63) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent64) {
            return ((ConfigComponent64) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent65) {
            return ((ConfigComponent65) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent66) {
            return ((ConfigComponent66) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent67) {
            return ((ConfigComponent67) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent68) {
            return ((ConfigComponent68) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent69) {
            return ((ConfigComponent69) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent70) {
            return ((ConfigComponent70) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent71) {
            return ((ConfigComponent71) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent72) {
            return ((ConfigComponent72) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent73) {
            return ((ConfigComponent73) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent74) {
            return ((ConfigComponent74) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent75) {
            return ((ConfigComponent75) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent76) {
            return ((ConfigComponent76) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent77) {
            return ((ConfigComponent77) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent78) {
            return ((ConfigComponent78) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent79) {
            return ((ConfigComponent79) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent80) {
            return ((ConfigComponent80) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent81) {
            return ((ConfigComponent81) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent82) {
            return ((ConfigComponent82) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent83) {
            return ((ConfigComponent83) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent84) {
            return ((ConfigComponent84) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent85) {
            return ((ConfigComponent85) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent86) {
            return ((ConfigComponent86) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent87) {
            return ((ConfigComponent87) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent88) {
            return ((ConfigComponent88) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent89) {
            return ((ConfigComponent89) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent90) {
            return ((ConfigComponent90) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent91) {
            return ((ConfigComponent91) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent92) {
            return ((ConfigComponent92) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent93) {
            return ((ConfigComponent93) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent94) {
            return ((ConfigComponent94) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent95) {
            return ((ConfigComponent95) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent96) {
            return ((ConfigComponent96) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent97) {
            return ((ConfigComponent97) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent98) {
            return ((ConfigComponent98) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent99) {
            return ((ConfigComponent99) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent100) {
            return ((ConfigComponent100) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent101) {
            return ((ConfigComponent101) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent102) {
            return ((ConfigComponent102) driver).getConfigValue(name);
        } else if (driver instanceof ConfigComponent103) {
            return ((ConfigComponent103) driver).getConfigValue(name);
        }

        throw new Exception("Object " + driver + " is not a configurable component");
    }

    public static void setConfigValue(Object driver, String name) throws Exception {
        if (driver instanceof ConfigComponent01) {
            ((ConfigComponent01) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent02) {
            ((ConfigComponent02) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent03) {
            ((ConfigComponent03) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent04) {
            ((ConfigComponent04) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent05) {
            ((ConfigComponent05) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent06) {
            ((ConfigComponent06) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent07) {
            ((ConfigComponent07) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent08) {
            ((ConfigComponent08) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent10) {
            ((ConfigComponent10) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent11) {
            ((ConfigComponent11) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent12) {
            ((ConfigComponent12) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent13) {
            ((ConfigComponent13) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent14) {
            ((ConfigComponent14) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent15) {
            ((ConfigComponent15) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent17) {
            ((ConfigComponent17) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent18) {
            ((ConfigComponent18) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent21) {
            ((ConfigComponent21) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent25) {
            ((ConfigComponent25) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent35) {
            ((ConfigComponent35) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent36) {
            ((ConfigComponent36) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent49) {
            ((ConfigComponent49) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent51) {
            ((ConfigComponent51) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent54) {
            ((ConfigComponent54) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent60) {
            ((ConfigComponent60) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent62) {
            ((ConfigComponent62) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent63) {
            ((ConfigComponent63) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent70) {
            ((ConfigComponent70) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent71) {
            ((ConfigComponent71) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent73) {
            ((ConfigComponent73) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent75) {
            ((ConfigComponent75) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent77) {
            ((ConfigComponent77) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent82) {
            ((ConfigComponent82) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent83) {
            ((ConfigComponent83) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent92) {
            ((ConfigComponent92) driver).setConfigValue(name);
        } else if (driver instanceof ConfigComponent100) {
            ((ConfigComponent100) driver).setConfigValue(name);
        } else {
            throw new Exception("Object " + driver + " is not an SSL-enabled component");
        }
    }

    public static void applySslOption(Object driver, int type, String certBuffer, String keyBuffer, String keyPassword) throws Exception {
        if (driver instanceof ConfigComponent01) {
            ((ConfigComponent01) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent02) {
            ((ConfigComponent02) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent03) {
            ((ConfigComponent03) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent04) {
            ((ConfigComponent04) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent05) {
            ((ConfigComponent05) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent06) {
            ((ConfigComponent06) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent07) {
            ((ConfigComponent07) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent08) {
            ((ConfigComponent08) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent10) {
            ((ConfigComponent10) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent11) {
            ((ConfigComponent11) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent12) {
            ((ConfigComponent12) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent13) {
            ((ConfigComponent13) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent14) {
            ((ConfigComponent14) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent15) {
            ((ConfigComponent15) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent17) {
            ((ConfigComponent17) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent18) {
            ((ConfigComponent18) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent21) {
            ((ConfigComponent21) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent25) {
            ((ConfigComponent25) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent35) {
            ((ConfigComponent35) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent36) {
            ((ConfigComponent36) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent49) {
            ((ConfigComponent49) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent51) {
            ((ConfigComponent51) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent54) {
            ((ConfigComponent54) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent60) {
            ((ConfigComponent60) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent62) {
            ((ConfigComponent62) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent63) {
            ((ConfigComponent63) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent70) {
            ((ConfigComponent70) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent71) {
            ((ConfigComponent71) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent73) {
            ((ConfigComponent73) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent75) {
            ((ConfigComponent75) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent77) {
            ((ConfigComponent77) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent82) {
            ((ConfigComponent82) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent83) {
            ((ConfigComponent83) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent92) {
            ((ConfigComponent92) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else if (driver instanceof ConfigComponent100) {
            ((ConfigComponent100) driver).applySslOption(type, certBuffer, keyBuffer, keyPassword);
        } else {
            throw new Exception("Object " + driver + " is not an SSL-enabled component");
        }
    }

    public static String getTrustedAuthType(Object driver) {
        try {
            return getConfigValue(driver, "CheckTrustedAuthType");
        } catch (Exception e) {
            return "";
        }
    }

    public static void applyServerCertificate(Object driver, String value,
                                              ConnectionLog log) {
        if (StringUtils.isNullOrEmpty(value)) return;
        if (!StringUtils.equalsIgnoreCase("*", value)) {
            boolean applied = false;
            if (StringUtils.isFilePath(value)) {
                try {
                    SslUtil.setConfigValue(driver, value);
                    applied = true;
                } catch (Exception e) {
                    if (log != null)
                        log.log(4, LogTags.SSL,
                                "SSLServerCert File: {0}",
                                StringUtils.exceptionMessage(e));
                }
            }

            if (!applied) {
                try {
                    SslUtil.applySslOption(driver, 9,
                            StringUtils.encodeValue(value, false), "", "*");
                } catch (Exception e) {
                    if (log != null)
                        log.log(4, LogTags.SSL,
                                "SSLServerCert Encoded: {0}", StringUtils.exceptionMessage(e));
                }
            }
        }

        try {
            String encodedCert = StringUtils.encodeValue(value, false);
            SslUtil.getConfigValue(driver, "SSLServerCACerts=" + encodedCert);
        } catch (Exception e) {
            if (log != null)
                log.log(4, LogTags.SSL,
                        "SSLServerCACert: {0}", StringUtils.exceptionMessage(e));
        }
    }

    public static SslValidator buildTrustValidator(
            ResultContext context) throws Exception {
        if (!StringUtils.toBoolean(context.getSetting("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        boolean checkRootOnly = "*".equals(context.getSetting("SSLCert"));
        return loadTrustValidator(context.getSetting("JavaTrustStorePath"),
                context.getSetting("JavaTrustStoreType"),
                context.getSetting("JavaTrustStoreProvider"),
                context.getSetting("JavaTrustStorePassword"),
                checkRootOnly);
    }

    public static SslValidator buildTrustValidatorFromConfig(
            ConnectionConfig config) {
        ConnectionLog log = config.getLog();
        if (!StringUtils.toBoolean(config.getSetting("UsePlatformSSLValidator"), false)) {
            return DefaultSslValidator.INSTANCE;
        }

        String certSetting = config.getSetting("SSLServerCert");
        if (StringUtils.isNullOrEmpty(certSetting)) {
            certSetting = config.getSetting("SSLCert");
        }

        boolean checkRootOnly = "*".equals(certSetting);
        String trustStorePath = config.getSetting("JavaTrustStorePath");
        String trustStoreType = config.getSetting("JavaTrustStoreType");
        String trustStoreProvider = config.getSetting("JavaTrustStoreProvider");
        String trustStorePassword = config.getSetting("JavaTrustStorePassword");
        try {
            return loadTrustValidator(trustStorePath, trustStoreType,
                    trustStoreProvider, trustStorePassword,
                    checkRootOnly);
        } catch (Exception e) {
            reportPlatformSslError(log, e);
            return RejectingSslValidator.INSTANCE;
        }
    }

    public static SslValidator loadTrustValidator(String trustStorePath,
                                                   String trustStoreType,
                                                   String trustStoreProvider,
                                                   String trustStorePassword,
                                                   boolean checkRootOnly)
            throws Exception {
        java.security.KeyStore trustStore = null;
        if (!StringUtils.isNullOrEmpty(trustStorePath) && !StringUtils.isNullOrEmpty(trustStoreType)) {
            if (StringUtils.isNullOrEmpty(trustStoreProvider)) {
                trustStore = java.security.KeyStore.getInstance(trustStoreType);
            } else {
                trustStore = java.security.KeyStore.getInstance(trustStoreType, trustStoreProvider);
            }

            char[] passwordChars = StringUtils.isNullOrEmpty(trustStorePassword)
                    ? null : trustStorePassword.toCharArray();
            java.io.FileInputStream input = new java.io.FileInputStream(trustStorePath);
            try {
                trustStore.load(input, passwordChars);
            } finally {
                input.close();
            }
        }
        return new PlatformSslValidator(trustStore, checkRootOnly);
    }
}
