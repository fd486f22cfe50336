package EvveRo;

public interface ConfigComponent103 extends ConfigComponent {}
