package EvveRo;

public interface ConfigComponent25 extends SslConfigComponent {}
