package EvveRo;

public interface ConfigComponent77 extends SslConfigComponent {}
