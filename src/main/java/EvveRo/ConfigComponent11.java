package EvveRo;

public interface ConfigComponent11 extends SslConfigComponent {}
