package EvveRo;

public interface ConfigComponent21 extends SslConfigComponent {}
