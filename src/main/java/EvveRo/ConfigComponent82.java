package EvveRo;

public interface ConfigComponent82 extends SslConfigComponent {}
