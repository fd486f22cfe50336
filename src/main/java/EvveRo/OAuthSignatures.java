package EvveRo;

/** Stand-in: would sign the JWT of a JWT-bearer grant; no grant of this driver uses one, so it is not reached. */
class OAuthSignatures {
    static String sign(OAuthParams params) {
        throw new UnsupportedOperationException("JWT grants");
    }
}
