package EvveRo;

public interface ConfigComponent63 extends SslConfigComponent {}
