package EvveRo;

public interface ConfigComponent01 extends SslConfigComponent {}
