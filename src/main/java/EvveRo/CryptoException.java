package EvveRo;

import java.security.GeneralSecurityException;

class CryptoException extends GeneralSecurityException {
    CryptoException(String message) {
        super(message);
    }
}
