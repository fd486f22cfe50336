package EvveRo;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAKey;

// An RSA key: the public half, the private half, or both.
class BlockSource {
    final PublicKey pub;
    final PrivateKey priv;

    BlockSource(PublicKey pub, PrivateKey priv) {
        this.pub = pub;
        this.priv = priv;
    }

    public int getKeySize() {
        return ((RSAKey) (pub != null ? pub : priv)).getModulus().bitLength();
    }
}
