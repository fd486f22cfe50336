package EvveRo;

public interface ConfigComponent05 extends SslConfigComponent {}
