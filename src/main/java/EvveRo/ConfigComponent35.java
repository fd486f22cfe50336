package EvveRo;

public interface ConfigComponent35 extends SslConfigComponent {}
