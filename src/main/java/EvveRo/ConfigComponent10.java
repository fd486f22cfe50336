package EvveRo;

public interface ConfigComponent10 extends SslConfigComponent {}
