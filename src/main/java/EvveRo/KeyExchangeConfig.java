package EvveRo;

// Stand-in: the key exchange in use (e.g. a DH group), as far as TlsSecurityParameters reads it.
interface KeyExchangeConfig {
    int getKeyLength();
}
