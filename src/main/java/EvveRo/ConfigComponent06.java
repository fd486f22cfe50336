package EvveRo;

public interface ConfigComponent06 extends SslConfigComponent {}
