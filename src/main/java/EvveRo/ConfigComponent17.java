package EvveRo;

public interface ConfigComponent17 extends SslConfigComponent {}
