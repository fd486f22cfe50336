package EvveRo;

public interface ConfigComponent08 extends SslConfigComponent {}
