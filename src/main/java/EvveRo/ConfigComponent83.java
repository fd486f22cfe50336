package EvveRo;

public interface ConfigComponent83 extends SslConfigComponent {}
