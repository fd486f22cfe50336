package EvveRo;

public interface ConfigComponent51 extends SslConfigComponent {}
