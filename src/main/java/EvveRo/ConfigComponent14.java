package EvveRo;

public interface ConfigComponent14 extends SslConfigComponent {}
