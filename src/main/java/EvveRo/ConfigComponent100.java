package EvveRo;

public interface ConfigComponent100 extends SslConfigComponent {}
