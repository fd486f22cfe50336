package EvveRo;

import java.security.KeyPair;

// Despite the name, an RSA key pair (the shared temporary key of export suites).
class SecureRandomSource extends BlockSource {
    SecureRandomSource(KeyPair pair) {
        super(pair.getPublic(), pair.getPrivate());
    }
}
