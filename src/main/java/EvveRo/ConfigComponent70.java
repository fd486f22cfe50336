package EvveRo;

public interface ConfigComponent70 extends SslConfigComponent {}
