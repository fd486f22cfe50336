package EvveRo;

public interface ConfigComponent92 extends SslConfigComponent {}
