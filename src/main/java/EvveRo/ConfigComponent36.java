package EvveRo;

public interface ConfigComponent36 extends SslConfigComponent {}
