package EvveRo;

public interface ConfigComponent12 extends SslConfigComponent {}
