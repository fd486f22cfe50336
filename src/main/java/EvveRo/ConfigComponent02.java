package EvveRo;

public interface ConfigComponent02 extends SslConfigComponent {}
