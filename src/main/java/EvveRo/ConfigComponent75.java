package EvveRo;

public interface ConfigComponent75 extends SslConfigComponent {}
