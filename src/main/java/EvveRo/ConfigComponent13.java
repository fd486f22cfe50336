package EvveRo;

public interface ConfigComponent13 extends SslConfigComponent {}
