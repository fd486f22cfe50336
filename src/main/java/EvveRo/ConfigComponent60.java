package EvveRo;

public interface ConfigComponent60 extends SslConfigComponent {}
