package EvveRo;

public interface ConfigComponent71 extends SslConfigComponent {}
