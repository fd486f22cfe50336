package EvveRo;

// Stand-in: empty base of the PGP objects; nothing of it is used.
abstract class PgpObject {
}
