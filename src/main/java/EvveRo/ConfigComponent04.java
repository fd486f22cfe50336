package EvveRo;

public interface ConfigComponent04 extends SslConfigComponent {}
