package EvveRo;

public interface ConfigComponent15 extends SslConfigComponent {}
