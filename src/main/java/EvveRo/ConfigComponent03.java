package EvveRo;

public interface ConfigComponent03 extends SslConfigComponent {}
