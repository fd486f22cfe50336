package EvveRo;

public interface ConfigComponent62 extends SslConfigComponent {}
