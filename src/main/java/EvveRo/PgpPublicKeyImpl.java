package EvveRo;

class PgpPublicKeyImpl extends PgpKeyData {
    @Override
    public void copyFrom(PgpKeyData source) {
        super.copyFrom(source);
        tag = tag == 5 ? 6 : tag == 7 ? 14 : tag;
    }
}
