package EvveRo;

public interface ConfigComponent54 extends SslConfigComponent {}
