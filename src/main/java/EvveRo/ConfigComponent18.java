package EvveRo;

public interface ConfigComponent18 extends SslConfigComponent {}
